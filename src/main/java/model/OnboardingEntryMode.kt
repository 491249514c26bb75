package model

/** Which look the onboarding takes: NEW swaps the background (an A/B variant; the tree has no source for it). */
enum class OnboardingEntryMode { DEFAULT, NEW }
