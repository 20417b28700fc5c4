package app.core

/**
 * One match of the sports screen as ClassificacaoActivity.parseMatches reads it from the feed
 * (competicao, grupo, esporte, data_jogo, horario, status, time1/time2, placares, imagens, canais).
 */
class ClassificacaoItem(
    @JvmField val title: String,
    @JvmField val category: String,
    @JvmField val sport: String,
    @JvmField val date: String,
    @JvmField val time: String,
    @JvmField val statusText: String,
    @JvmField val homeTeam: String,
    @JvmField val awayTeam: String,
    @JvmField val homeScore: String,
    @JvmField val awayScore: String,
    @JvmField val homeLogo: String,
    @JvmField val awayLogo: String,
    @JvmField val competitionLogo: String,
    @JvmField val channelList: List<Channel>
) {
    /** The feed's channel names joined for display, "" when none. */
    @JvmField val channels: String = channelList.map { it.name }.filter { it.isNotBlank() }.joinToString(", ")

    /** Names the favourite-team filter compares (IptvHelper.matchesChannelQuery). */
    @JvmField val primaryName: String = homeTeam
    /**
     * The away team. Together with primaryName it lets the favourite-team filter match either
     * side. Both names are copied once at construction.
     */
    @JvmField val secondaryName: String = awayTeam
}
