/*
 * Prints a throwable's stack trace into the file fileName under path, replacing any existing
 * content, and reports success as a boolean instead of throwing.
 */
package com.alnelin.uec.catcher;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * @function 将异常堆栈写入到文本文件当中
 */
public class ExceptionMessageSerializable extends TextExceptionSerializable {
    @Override
    public boolean serialize(Context context, String path, String fileName, Throwable ex) {
        boolean result = false;
        try {
            final File file = new File(path, fileName);
            final FileOutputStream fos = new FileOutputStream(file);

            // The trace is first gathered in memory and then written to the file in one write.
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final PrintStream printStream = new PrintStream(byteArrayOutputStream);

            ex.printStackTrace(printStream);

            fos.write(byteArrayOutputStream.toByteArray());
            fos.close();

            // Reached only when the write and the close both succeed; an IOException leaves false.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
