package app.dialog

import android.os.Parcelable
import app.requestkey.RequestKeyHolder
import kotlinx.parcelize.Parcelize

/** What a coin page of the identification history asks its screen for; the companion is its request key. */
sealed class ChatBotResult : Parcelable {
    /** Open the chat about the coin. */
    @Parcelize
    data object ShowChatBot : ChatBotResult()

    companion object : RequestKeyHolder<ChatBotResult>("ChatBotResult")
}
