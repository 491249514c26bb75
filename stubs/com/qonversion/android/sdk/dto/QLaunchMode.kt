// Stand-in for the Qonversion SDK (not served by the registry): launch modes and environments.
package com.qonversion.android.sdk.dto

enum class QLaunchMode { Analytics, SubscriptionManagement }

enum class QEnvironment { Sandbox, Production }
