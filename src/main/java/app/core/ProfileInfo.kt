package app.core

/**
 * A cached activation error of the stored account (InitialSplashActivity.inspectCachedActivationError):
 * blocked when its last check found it expired; id is the text passed on to the expired-login flow.
 */
class ProfileInfo(@JvmField val blocked: Boolean, @JvmField val id: String)
