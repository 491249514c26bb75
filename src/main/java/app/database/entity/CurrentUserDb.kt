/*
 * Room table for the signed-in user's profile. id defaults to 0 and every other field defaults to
 * null, so CurrentUserDb() builds an empty row, and rows built with the default id share one key.
 */
package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "CurrentUserDb"
)
data class CurrentUserDb(
    @ColumnInfo(name = "id")
    @PrimaryKey
    val id: Long = 0L,
    @ColumnInfo(name = "displayName")
    val displayName: String? = null,
    @ColumnInfo(name = "email")
    val email: String? = null,
    @ColumnInfo(name = "provider")
    val provider: String? = null,
    @ColumnInfo(name = "avatarUri")
    val avatarUri: String? = null,
)
