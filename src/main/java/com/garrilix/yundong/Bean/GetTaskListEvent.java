/*
 * Carries no fields; an instance signals only through its type.
 */
package com.garrilix.yundong.Bean;

public class GetTaskListEvent {
}
