package com.alnelin.jobservice.serializer;

/**
 * Where executors may keep their tasks across service restarts.
 */
public interface TaskSerializer {
}
