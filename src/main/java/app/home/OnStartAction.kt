/*
 * On start, asks the repository to check whether its stored info needs updating, passing false.
 */
package app.home

suspend fun HomeTabViewModel.onStartAction() {
    solneVexRepository.checkSolneVexInfoNeedToUpdate(false)
}
