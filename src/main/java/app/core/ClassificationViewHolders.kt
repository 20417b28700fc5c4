package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribenia.flix.R

/** Section title row (item_classificacao_header). */
class HeaderVH(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * findViewById gives null when the layout lacks the id. !! turns that into a
     * NullPointerException when the holder is created, not at bind time.
     */
    @JvmField val title: TextView = view.findViewById(R.id.txtHeaderTitle)!!
}

/** Standings line (item_classificacao). */
class StandingVH(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every view is looked up once here, and binding reuses these fields each time the holder is
     * recycled.
     */
    @JvmField val position: TextView = view.findViewById(R.id.txtPosicao)!!
    @JvmField val logo: ImageView = view.findViewById(R.id.imgEscudo)!!
    @JvmField val team: TextView = view.findViewById(R.id.txtTime)!!
    @JvmField val points: TextView = view.findViewById(R.id.txtPontos)!!
    @JvmField val played: TextView = view.findViewById(R.id.txtJogos)!!
    @JvmField val wins: TextView = view.findViewById(R.id.txtVitorias)!!
    @JvmField val draws: TextView = view.findViewById(R.id.txtEmpates)!!
    @JvmField val losses: TextView = view.findViewById(R.id.txtDerrotas)!!
    @JvmField val goalDifference: TextView = view.findViewById(R.id.txtSaldo)!!
}

/** Match row (item_classificacao_jogo). */
class GameVH(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Same rule: each id must exist in item_classificacao_jogo, or construction throws.
     */
    @JvmField val category: TextView = view.findViewById(R.id.txtCompeticao)!!
    @JvmField val competitionLogo: ImageView = view.findViewById(R.id.imgCompeticao)!!
    @JvmField val status: TextView = view.findViewById(R.id.txtStatus)!!
    @JvmField val homeLogo: ImageView = view.findViewById(R.id.imgTimeCasa)!!
    @JvmField val homeTeam: TextView = view.findViewById(R.id.txtTimeCasa)!!
    @JvmField val score: TextView = view.findViewById(R.id.txtPlacar)!!
    @JvmField val awayTeam: TextView = view.findViewById(R.id.txtTimeFora)!!
    @JvmField val awayLogo: ImageView = view.findViewById(R.id.imgTimeFora)!!
    @JvmField val channel: TextView = view.findViewById(R.id.txtCanal)!!
}

/** Message row (item_classificacao_message). */
class MessageVH(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val message: TextView = view.findViewById(R.id.txtSectionMessage)!!
}
