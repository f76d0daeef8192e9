/*
 * Runs IDGenerator.main with System.out swapped for a stream that checks every printed long. Each
 * printed id must be greater than the one before it, and more than 10,000 must appear.
 */
package com.pririvan.csp.dao.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class IDGeneratorTest {

    /**
     * Starting at the smallest long lets any first id pass the check.
     */
    private long last = Long.MIN_VALUE;
    private int count = 0;

    @Test
    void mainPrintsDistinctIncreasingIds() {
        PrintStream out = System.out;
        // Only println(long) is overridden; any other printing goes to a null stream and is
        // dropped.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(long id) {
                assertTrue(id > last, "id " + id + " after " + last);
                last = id;
                count++;
            }
        });
        try {
            IDGenerator.main(new String[0]);
        } finally {
            // Restores the real System.out even when an assertion inside println fails.
            System.setOut(out);
        }
        // A second holds many milliseconds, and the sequence within one millisecond wraps at 4096.
        assertTrue(count > 10_000, count + " ids");
    }
}
