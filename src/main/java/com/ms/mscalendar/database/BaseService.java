/*
 * Writes one fixed text string to almanac.txt in the app's private file storage and logs the
 * outcome. almanac does the write, and the nested Task thread calls it with any exception caught.
 */
package com.ms.mscalendar.database;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class BaseService extends AppCompatActivity {
    private static String TAG = "HTTPDATA";
    private class Task extends Thread{

        @Override
        public void run() {
            try {
                almanac();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    public void almanac(){
        writeFile("almanac.txt","adsfadfadfa");
    }

    /**
     * MODE_PRIVATE replaces any earlier contents of the file; failures are logged and swallowed,
     * so the caller gets no signal.
     */
    private void writeFile(String fileName,String writestr) {
        try (FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
             BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout))) {
            // Closing the writer flushes buffered text into the file; both streams close also when
            // write throws.
            bw.write(writestr);
            Log.d(TAG, "写入完成");
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
