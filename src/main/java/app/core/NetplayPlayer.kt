package app.core

/** A seat of a netplay room (1..4) and the nickname playing it. */
class NetplayPlayer(@JvmField val number: Int, @JvmField val name: String)
