package coin.identifier.features.onboarding.ui

/** The answers of the onboarding survey page, in the order of its option views. */
enum class OnboardingSurveyOptionUi { OPTION_1, OPTION_2, OPTION_3 }

/** What a tap on a survey answer calls. */
typealias SurveyOptionClickHandler = (OnboardingSurveyOptionUi) -> Unit
