/*
 * Puts six behaviours behind one function type, picked by an id fixed at construction: trimming
 * text, registering session-layer Koin definitions in a scope, and four reads from SQLite. Each
 * branch casts its untyped argument, so the wrong kind of argument throws ClassCastException. The
 * read branches share one pattern: prepare the statement, step until no row remains, collect the
 * values, then close the statement in finally. Any id other than 0 to 4 runs the PopularCoinDb
 * read.
 */
package app.core

import app.database.SqliteConnection
import app.database.entity.PopularCoinDb
import dbcolumns.StatementColumns
import definitions.SessionControllerDefinitions
import definitions.SessionInteractorDefinitions
import definitions.SessionRepositoryDefinitions
import definitions.SessionStateDefinitions
import koindefinition.InstanceDefinition
import koinfactory.ScopedFactory
import di.ScopeBinding
import org.koin.core.definition.Kind
import sessioncontroller.SessionController
import sessioninteractor.SessionInteractor
import sessionrepository.SessionRepository
import sessionstate.SessionState

/**
 * Runs the body chosen by [id] on its argument: trimming text, registering a scope's
 * definitions or reading rows from the database.
 */
class QueryFunction(val id: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (id) {
        // trim removes leading and trailing characters for which isWhitespace is true.
        0 -> (input as String).trim()
        1 -> {
            val scope = input as ScopeBinding
            // All four definitions are Kind.Scoped under the binding's qualifier and go into the
            // binding's own module.
            val scopeQualifier = scope.scopeQualifier
            val module = scope.module
            val stateFactory = ScopedFactory(
                InstanceDefinition(
                    scopeQualifier,
                    SessionState::class,
                    null,
                    SessionStateDefinitions(0),
                    Kind.Scoped,
                    emptyList()
                )
            )
            module.register(stateFactory)
            val repositoryFactory = ScopedFactory(
                InstanceDefinition(
                    scopeQualifier,
                    SessionRepository::class,
                    null,
                    SessionRepositoryDefinitions(0),
                    Kind.Scoped,
                    emptyList()
                )
            )
            module.register(repositoryFactory)
            val interactorFactory = ScopedFactory(
                InstanceDefinition(
                    scopeQualifier,
                    SessionInteractor::class,
                    null,
                    SessionInteractorDefinitions(0),
                    Kind.Scoped,
                    emptyList()
                )
            )
            module.register(interactorFactory)
            val controllerFactory = ScopedFactory(
                InstanceDefinition(
                    scopeQualifier,
                    SessionController::class,
                    null,
                    SessionControllerDefinitions(0),
                    Kind.Scoped,
                    emptyList()
                )
            )
            module.register(controllerFactory)
            Unit
        }
        2 -> {
            val connection = input as SqliteConnection
            val statement = connection.prepare("SELECT localId FROM CoinCollectionDb WHERE deleted = 1")
            try {
                val list = ArrayList<String>()
                // step returns true while a row is available, so an empty result gives an empty
                // list, not null.
                while (statement.step()) {
                    // Index 0 is localId, the only selected column.
                    list.add(statement.getText(0))
                }
                list
            } finally {
                statement.close()
            }
        }
        3 -> {
            val connection = input as SqliteConnection
            // This is the same read as the branch above, on CoinInCollectionDb.
            val statement = connection.prepare("SELECT localId FROM CoinInCollectionDb WHERE deleted = 1")
            try {
                val list = ArrayList<String>()
                while (statement.step()) {
                    list.add(statement.getText(0))
                }
                list
            } finally {
                statement.close()
            }
        }
        4 -> {
            val connection = input as SqliteConnection
            // No filter is applied, so every contentId is returned.
            val statement = connection.prepare("SELECT contentId FROM ExploreContentDb")
            try {
                val list = ArrayList<String>()
                while (statement.step()) {
                    list.add(statement.getText(0))
                }
                list
            } finally {
                statement.close()
            }
        }
        else -> {
            val connection = input as SqliteConnection
            val statement = connection.prepare("SELECT * FROM PopularCoinDb")
            try {
                // SELECT * does not fix the column positions, so both indexes are looked up by
                // name once, before stepping.
                val serverObjectIdIndex = StatementColumns.columnIndex(statement, "serverObjectId")
                val coinInfoIdIndex = StatementColumns.columnIndex(statement, "coinInfoId")
                val list = ArrayList<PopularCoinDb>()
                while (statement.step()) {
                    val serverObjectId = statement.getText(serverObjectIdIndex)
                    // A SQL NULL in coinInfoId becomes null instead of a number read by getLong.
                    val coinInfoId = if (statement.isNull(coinInfoIdIndex)) null else statement.getLong(coinInfoIdIndex)
                    list.add(PopularCoinDb(serverObjectId, coinInfoId))
                }
                list
            } finally {
                // Closing runs even if a read throws. The list built in try is still the branch's
                // value.
                statement.close()
            }
        }
    }
}
