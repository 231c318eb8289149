/*
 * Empty abstract subclass of BaseTask that declares no members of its own.
 */
package app.push.callbacks;

import tasks.BaseTask;

public abstract class BaseNotificationTask extends BaseTask {

}
