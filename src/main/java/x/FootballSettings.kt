package x

/** The sports filters and favourite team saved by the standings screen (AppHelpers.readFootballSettings). */
class FootballSettings(
    @JvmField val showBrasileirao: Boolean,
    @JvmField val showCopa: Boolean,
    @JvmField val showPremier: Boolean,
    @JvmField val showBasquete: Boolean,
    @JvmField val showOthers: Boolean,
    @JvmField val favoriteTeam: String
)
