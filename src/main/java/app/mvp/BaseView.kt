package app.mvp

/** Marker for the views that presenters attach to. */
interface BaseView
