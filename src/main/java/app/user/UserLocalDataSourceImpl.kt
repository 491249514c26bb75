/*
 * Keeps the current signed-in user in CoinDatabase through the wallet DAO, mapping stored rows to
 * AuthSession with UserMapper for both the observed flow and one-shot reads.
 */
package app.user

import app.database.entity.CurrentUserDb
import coin.identifier.core.database.CoinDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import session.AuthSession
import session.AuthSession.UserSession

class UserLocalDataSourceImpl(
    database: CoinDatabase,
) : UserLocalDataSource {

    private val dao = database.walletDao()

    override fun activeUserFlow(): Flow<AuthSession?> =
        dao.observeWallet()
            .map { UserMapper.toDomain(it) }

    override suspend fun getActiveUser(): AuthSession? {
        return UserMapper.toDomain(dao.insertPayment())
    }

    override suspend fun setActiveUser(user: UserSession) {
        // setActiveUser and updateUser build the same CurrentUserDb, passing fields by position in
        // this order and storing the provider by its name string. They differ only in which DAO
        // call receives the row.
        dao.getBalance(
            CurrentUserDb(
                user.id,
                user.name,
                user.email,
                user.provider.name,
                user.avatar,
            ),
        )
    }

    override suspend fun insertUser() {
        dao.insertTransaction()
    }

    override suspend fun updateUser(user: UserSession) {
        dao.updateBalance(
            CurrentUserDb(
                user.id,
                user.name,
                user.email,
                user.provider.name,
                user.avatar,
            ),
        )
    }
}
