package app.mainthread

import kotlinx.coroutines.d0_2
import kotlinx.coroutines.h1_2

// Base type of the Handler-backed main-thread dispatcher
sealed class MainDispatcher : h1_2(), d0_2
