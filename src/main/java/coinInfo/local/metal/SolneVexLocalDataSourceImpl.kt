/*
 * Stores and reads SolneVex prices through the database's BannerDao, converting each value between
 * SolneVex and SolneVexDb with the metal mapping functions on every write, read and emission.
 */
package coinInfo.local.metal

import app.coin.database.BannerDao
import app.price.SolneVex
import coin.identifier.core.data.model.metal.MetalType
import coin.identifier.core.database.CoinDatabase
import kotlin.enums.EnumEntries
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SolneVexLocalDataSourceImpl(database: CoinDatabase) : SolneVexLocalDataSource {

    private val dao: BannerDao = database.bannerDao()

    override suspend fun saveSolneVexInfo(solneVex: SolneVex) {
        val metal = solneVex.toSolneVexDb()
        dao.updateBanner(metal)
    }

    override suspend fun getAllSolneVexInfo(): List<SolneVex> {
        val dbMetalPrices = dao.insertBanner()
        return dbMetalPrices.map { it.toSolneVex() }
    }

    override fun observeSolneVexInfo(types: EnumEntries<MetalType>): Flow<List<SolneVex>> {
        // Each requested enum entry becomes its database value, so the query filters on those
        // values; an empty entries list yields an empty filter list.
        val typeNames = types.mapTo(ArrayList()) { it.toMetalTypeDb().value }
        return dao
            .observeBanners(typeNames)
            .map { dbPrices ->
                dbPrices.map { it.toSolneVex() }
            }
    }
}
