/*
 * Lets subclasses write their task as doWork, which run calls directly.
 */
package rc

abstract class WorkRunnable : Runnable {
    abstract fun doWork()

    override fun run() = doWork()
}
