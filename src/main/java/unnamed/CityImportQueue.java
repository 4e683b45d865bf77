/*
 * Runs city imports one at a time. enqueue adds a task and starts it only if the list was empty,
 * and each finished task calls onTaskFinished to remove itself and start another pending one.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

import me.welvora.app.MainActivity;

public class CityImportQueue {
	MainActivity activity;
	private ArrayList<CityImportTask> pendingTasks = new ArrayList<CityImportTask>();
	private CityImportTask currentTask;
	
	public CityImportQueue(MainActivity activity)
	{
		this.activity = activity;
	}

	public void cancelAll()
	{
		if (currentTask != null)
			currentTask.cancel(true);
		// The running task is only asked to cancel here; it is not removed from the list by this
		// call.
		pendingTasks.clear();
	}
	
	public synchronized void enqueue(long downloadId, String cityName, Uri fileUri)
	{
		CityImportTask importTask = new CityImportTask(this, downloadId, cityName, fileUri);
		pendingTasks.add(importTask);
		
		// A size of one means no other task is running; otherwise the new task waits in the list
		// until onTaskFinished starts it.
		if (pendingTasks.size() == 1)
		{
			currentTask = (CityImportTask) pendingTasks.get(0).execute();
		}
	}	

	public synchronized void onTaskFinished(CityImportTask task)
	{
		pendingTasks.remove(task);
		
		// Starts the task at the end of the list, so when several are waiting the most recently
		// enqueued one runs next.
		if (pendingTasks.size() > 0)
			currentTask = (CityImportTask) pendingTasks.get(
									pendingTasks.size()-1).execute();
	}
	
}
