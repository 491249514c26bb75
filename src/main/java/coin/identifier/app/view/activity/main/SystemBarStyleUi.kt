package coin.identifier.app.view.activity.main

/** Light or dark system bar icons (app.main.SetupDataCoroutine). */
enum class SystemBarStyleUi {
    LIGHT,
    DARK
}
