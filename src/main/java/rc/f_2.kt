package rc

abstract class f_2 : Runnable {
    abstract fun a()

    override fun run() = a()
}
