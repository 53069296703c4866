/*
 * Downloads one audio file over a URL connection on a background thread into the vMotionAudioLib
 * folder on external storage, naming it with the second argument plus ".m4a". Percent progress is
 * published as strings, parsed back on the UI thread and passed to the callback. When the task
 * ends, the callback gets audioPath, which is the saved file's absolute path or an empty string
 * after a failure.
 */
package com.sybenor.VideoMaker;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAudio extends AsyncTask<String,String,String> {

    /**
     * The task always returns null, so this field carries the result from doInBackground to
     * onPostExecute.
     */
    public String audioPath="";
    public Callback callback;

    public DownloadAudio(Callback callback){
        this.callback = callback;
    }

    public interface Callback{
        void onProgressDownload(int progress);
        void onFinishDownload(String audioPath);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();


    }

    /**
     * Expects f_url[0] as the source URL and f_url[1] as the file name without extension.
     */
    @Override
    public String doInBackground(String... f_url) {
        int count;
        try {
            URL url = new URL(f_url[0]);
            System.out.println("URL nya : " + f_url[0]+"  "+f_url[1]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // getting file length
            int lengthOfFile = connection.getContentLength();
            System.out.println("URL size : " + lengthOfFile  );

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            File vMotionAudioLib = new File(Environment.getExternalStorageDirectory().toString()+"/vMotionAudioLib/");
            if(!vMotionAudioLib.exists()) vMotionAudioLib.mkdirs();
            File audioFile = new File(vMotionAudioLib, f_url[1]+".m4a");
            OutputStream output = new FileOutputStream(audioFile);
            // Set before copying so that a failure inside the loop can delete the partly written
            // file.
            audioPath = audioFile.getAbsolutePath();
            byte data[] = new byte[1024];

            long total = 0;
            System.out.println("URL before loop");

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (lengthOfFile > 0) publishProgress(""+(int)((total*100)/lengthOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(audioPath).delete(); // a partial file is no download
            audioPath = "";
        }

        return null;
    }

    @Override
    public void onProgressUpdate(String... progress) {
        System.out.println("PROGRESS DOWNLOAD :"+ Integer.parseInt(progress[0]));
        callback.onProgressDownload(Integer.parseInt(progress[0]));
    }

    @Override
    public void onPostExecute(String s) {
        callback.onFinishDownload(audioPath);
    }
}
