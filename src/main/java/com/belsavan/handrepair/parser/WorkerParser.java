/*
 * Parser bound to Worker, so parseJSON returns a Worker.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.Worker;

public class WorkerParser extends BaseParser<Worker> {

	public WorkerParser() {
		super(Worker.class);
	}
}
