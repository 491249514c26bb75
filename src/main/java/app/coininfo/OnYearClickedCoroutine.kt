package app.coininfo

import timber.log.Timber
import routes.CoinYearSelectionDialogRoute

internal suspend fun CoinUserDataViewModel.onYearClicked() {
    val yearsString = getCoinInfoYearsUseCase(coinServerObjectId = arguments.coinServerObjectId).orEmpty()
    Timber.d("onYearClicked: yearsString: $yearsString")
    // Examples: "1990" gives [1990], "1990–2000" gives [1990, 2000], text containing "(1995)"
    // gives [1995], and an empty string gives [].
    val yearsList: List<Int> = when {
        // No range separator: a single year in one of the known forms
        !yearsString.contains('-') && !yearsString.contains('–') -> when {
            // Plain 4-digit year: return it, otherwise empty list
            yearsString.length == 4 -> listOfNotNull(yearsString.toIntOrNull())

            // Try to extract year from parentheses (...)
            yearsString.contains('(') && yearsString.contains(')') -> {
                val start = yearsString.indexOf('(')
                val end = yearsString.indexOf(')')
                if (start >= 0 && end >= 0 && start < end) {
                    val inner = yearsString.substring(start + 1, end)
                    listOfNotNull(inner.toIntOrNull())
                } else emptyList()
            }

            // 7-length strings: keep only the digits
            yearsString.length == 7 -> {
                // All digits are joined, so any non-digit characters in the 7-character string are
                // dropped.
                val digits = yearsString.filter { it.isDigit() }
                listOfNotNull(digits.toIntOrNull())
            }

            else -> emptyList()
        }

        else -> {
            // Range detection — hyphen or en dash
            yearsString.split('-', '–').mapNotNull { it.toIntOrNull() }
        }
    }

    Timber.d("onYearClicked: years: $yearsList")
    // A value of 0 here and in yearFrom and yearTo means no year or bound is known.
    val yearDuplicate = savedCoinUserData.value.year ?: 0
    // Open the year selection dialog with the current year and the available range
    navigate(
        route = CoinYearSelectionDialogRoute(
            year = yearDuplicate,
            minYear = yearsList.getOrNull(0) ?: 0,
            maxYear = yearsList.getOrNull(1) ?: 0
        )
    )
}
