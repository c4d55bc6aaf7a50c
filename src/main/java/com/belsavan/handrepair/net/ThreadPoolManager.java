/*
 * Runs submitted tasks on a fixed pool of three threads; a fourth task waits in the queue until
 * one of them finishes.
 */
package com.belsavan.handrepair.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池, 请求在这里执行
 */
public class ThreadPoolManager {

	private ExecutorService service = Executors.newFixedThreadPool(3);

	public void addTask(Runnable runnable) {
		service.execute(runnable);
	}
}
