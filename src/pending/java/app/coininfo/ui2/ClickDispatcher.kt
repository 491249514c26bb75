/*
 * Routes a view tap to one of three actions chosen by methodId: toggling a coin's notes panel,
 * toggling a shape filter, or passing on a chat suggestion. The roles of owner and payload swap
 * between branches. Each one is cast with as, so a wrong pairing fails with ClassCastException
 * only when the view is tapped.
 */
package app.coininfo.ui2

import android.view.View
import app.chat.message.ChatMessage
import ui.chatbot.adapter.ChatMessageAdapter
import coin.identifier.features.coin_info.ui.CoinInfoItem
import search.filters.ShapeFilterSelectable
import ui.filters.adapters.ShapeFilterAdapter
import app.util.applyChecked

/**
 * Click listener shared by several holders; [methodId] selects what [owner] and [payload] are
 * and which action runs.
 */
class ClickDispatcher(
    private val methodId: Int,
    private val owner: Any,
    private val payload: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (methodId) {
            0 -> {
                val holder = owner as BannerPageData.UserDataViewHolder
                val callback = payload as (CoinInfoItem.UserData) -> Unit
                // The item's expanded flag flips first, so the button state and the callback below
                // both see the new value.
                holder.item.isNotesExpanded = !holder.item.isNotesExpanded

                val collapsingTitle = holder.binding.collapsingTitle
                val animator = collapsingTitle.collapseAnimator
                if (animator.isRunning) {
                    // Turn the running animation around instead of starting a new one
                    collapsingTitle.isReversed = !collapsingTitle.isReversed
                    animator.reverse()
                } else {
                    // With no animation running, move toward the opposite of the title's current
                    // collapsed state.
                    collapsingTitle.animateCollapsed(!collapsingTitle.isCollapsed(), true)
                }
                holder.binding.notesReadMoreBtn.applyChecked(
                    holder.item.isNotesExpanded,
                )

                callback(holder.item)
            }

            // In this branch owner is the toggle function and payload is the holder, the reverse
            // of branch 0.
            1 -> {
                val toggle = owner as (ShapeFilterSelectable) -> Unit
                val holder = payload as ShapeFilterAdapter.ShapeViewHolder
                val item = holder.itemModel as ShapeFilterSelectable
                toggle(item)
            }

            else -> {
                val callback = owner as (ChatMessage) -> Unit
                val holder = payload as ChatMessageAdapter.UserSuggestionViewHolder
                val item = holder.itemModel as ChatMessage
                callback(item)
            }
        }
    }
}
