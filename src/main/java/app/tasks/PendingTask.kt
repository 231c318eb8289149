package app.tasks

import app.queue.TaskQueue

/** A task waiting on its queue. */
class PendingTask(val queue: TaskQueue)
