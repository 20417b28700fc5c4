package app.core

/** One line of a standings table (classificacao.tabela[]), all values as shown. */
data class StandingEntry(
    val position: String,
    val teamName: String,
    val points: String,
    val played: String,
    val wins: String,
    val draws: String,
    val losses: String,
    val goalDifference: String,
    val logo: String
)

/** Standings row of StandingsAdapter mode 0. */
class StandingItem(@JvmField val item: StandingEntry) : ClassificationRow()

/** Match row of StandingsAdapter mode 0 (the adapter's own, not the retro GameItem). */
class MatchItem(@JvmField val item: MatchInfo) : ClassificationRow()

/** Message row of StandingsAdapter mode 0 (empty list, errors). */
class MessageItem(@JvmField val title: String) : ClassificationRow()

/** A match as StandingsAdapter draws it. */
data class MatchInfo(
    val date: String,
    val time: String,
    val status: String,
    val category: String,
    val homeTeam: String,
    val awayTeam: String,
    val homeScore: String,
    val awayScore: String,
    val channel: String,
    val homeLogo: String,
    val awayLogo: String,
    val competitionLogo: String,
    val competition: String = ""
)
