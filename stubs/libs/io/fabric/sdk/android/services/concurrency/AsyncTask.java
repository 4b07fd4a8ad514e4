/*
 * Stand-in for Fabric's own AsyncTask (no registry serves Fabric). The app's background tasks
 * extend it and only use the framework's API (execute, onPreExecute, doInBackground,
 * onPostExecute), so it hands everything on to android.os.AsyncTask by inheriting it unchanged.
 */
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
