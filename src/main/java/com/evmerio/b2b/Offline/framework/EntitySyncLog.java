/*
 * Mutable timing record for one entity's sync step. It holds Calendar stamps for start, HTTP
 * request and response, upsert start and end, and end, plus the preceding entity's name and end
 * time so steps can be chained. Callers set the public fields directly, and toString prints each
 * stamp as epoch milliseconds or null.
 */
package com.evmerio.b2b.Offline.framework;

import java.util.Calendar;

public class EntitySyncLog{

	public int upsertedRows = 0;
	public Calendar earlierEntityEnd;
	/**
	 * Only the start is stamped at construction; every other stamp stays null until a caller sets
	 * it.
	 */
	public Calendar entityStart = Common.getCalendar();
	public Calendar entityEnded = null;
	public Calendar httpRequested = null;
	public Calendar httpResponseReceived = null;
	public Calendar upsertedStarted = null;
	public Calendar upsertedCompleted = null;
	public String earlierEntityName;
	public String entityName;

	/**
	 * Package-private; earlierEntityEnd may be null for the first entity and then prints as null.
	 */
	EntitySyncLog(String entityName, String earlierEntityName, Calendar earlierEntityEnd){
		this.entityName = entityName;
		this.earlierEntityEnd = earlierEntityEnd;
		this.earlierEntityName = earlierEntityName;
	}

	@Override
	public String toString() {
		return "Process Started for Entity Name @" + entityName + ", Upserted Rows @" + upsertedRows + ", Earlier Entity @" + earlierEntityName + ", Earlier Entity End @" + (earlierEntityEnd == null ? null :earlierEntityEnd.getTimeInMillis())
				+ ", Entity Start @" + (entityStart == null ? null :entityStart.getTimeInMillis()) + ", Entity Http Requested @" + (httpRequested == null ? null :httpRequested.getTimeInMillis())
				+ ", Entity Http Response Received @" + (httpResponseReceived == null ? null :httpResponseReceived.getTimeInMillis()) + ", Entity Upserted Started @" + (upsertedStarted == null ? null :upsertedStarted.getTimeInMillis())
				+ ", Entity Upserted completed @" + (upsertedCompleted == null ? null :upsertedCompleted.getTimeInMillis()) + ", Entity Ended @" + (entityEnded == null ? null :entityEnded.getTimeInMillis());
	}
}
