package app.database.migrations

import app.chat.data.ChatDbMigration
import app.chat.data.CoinCollectionMigration
import app.chat.data.CoinInfoLoadTimeMigration
import app.chat.data.CoinObjectInfoRebuildMigration
import app.chat.data.CoinSubjectMigration
import app.chat.data.CoinUserDataMigration
import app.chat.data.ExploreContentMigration
import app.chat.data.PreferredCurrencyMigration
import app.chat.data.RecognitionHistoryMigration
import app.chat.data.SchemaResetMigration

// The version steps of CoinDatabase, each the migration in app.chat.data that makes it.
// Order from what each step needs: collections (2) before their user data and photos (3);
// `groups` (5) and `loadTimeStamp` (4) and the collection columns before the rebuilt info
// table (7) that holds them all; the old explore and history tables before the reset (8) that
// replaces them; `subject` after the reset, whose info table lacks it. The last three steps
// only add to the schema.

/** Adds collections, their coins, the default "saved" collection and the collection view. */
typealias Migration1To2 = CoinCollectionMigration

/** Adds the user data and photos of a coin in a collection. */
typealias Migration2To3 = CoinUserDataMigration

/** Adds the first explore content table. */
typealias Migration3To4 = ExploreContentMigration

/** Adds the info load time. */
typealias Migration4To5 = CoinInfoLoadTimeMigration

/** Adds the info groups and rebuilds the recognition history. */
typealias Migration5To6 = RecognitionHistoryMigration

/** Rebuilds the info table with the detail columns. */
typealias Migration6To7 = CoinObjectInfoRebuildMigration

/** Rebuilds info, history and explore; adds popular coins, metal prices and official sets. */
typealias Migration7To8 = SchemaResetMigration

/** Adds the info subject. */
typealias Migration8To9 = CoinSubjectMigration

/** Adds the preferred currencies. */
typealias Migration9To10 = PreferredCurrencyMigration

/** Adds the chat history and its messages. */
typealias Migration10To11 = ChatDbMigration
