package com.ellenia.direto.stubs

/** Stand-in for the analytics service: records the events sent to it. */
object Analytics {
    val events = ArrayList<String>()

    fun send(event: String) {
        events.add(event)
    }
}
