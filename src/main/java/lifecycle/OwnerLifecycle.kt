package lifecycle

interface OwnerLifecycle  {
    suspend fun attach(owner: Any)
    fun detach(owner: Any)
}
