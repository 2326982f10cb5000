package com.ixsavel.ilayer;

/**
 * Download callbacks: progress, completion, cancellation and failure.
 */
public interface IDownloadSucc {
	/**
	 * 主線程更新進度
	 * @param value
	 * @param downloadSize
	 * @param length
	 */
	public void progress(int value, int downloadSize, int length);
	public void finishDownload();
	public void cancelDown(boolean isSucc);
	public void downException();
}
