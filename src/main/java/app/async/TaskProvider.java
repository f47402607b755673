/*
 * Supplies a Task, either directly or through a variant that takes an emulator flag.
 */
package app.async;

import tasks.Task;

public interface TaskProvider {
    Task fetch();

    Task fetchOrDefault(boolean isEmulator);
}
