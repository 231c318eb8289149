package config

/** Marks a screen that hosts the app's main web page. */
interface WebActivityContract
