/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.threadpool.task;

/** A continuation: runs with the finished task and gives the next task's result. */
public interface TaskCallable<T, R> {
    R then(Task<T> task) throws Exception;
}
