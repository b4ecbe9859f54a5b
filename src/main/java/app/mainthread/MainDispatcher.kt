package app.mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

// Base type of the Handler-backed main-thread dispatcher
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
sealed class MainDispatcher : MainCoroutineDispatcher(), Delay
