package app.webbridge

import m.ssgdfm.com.data.intro.Intro

/** The last answer of the intro API. */
object IntroHolder {
    @JvmStatic
    var intro: Intro? = null
}
