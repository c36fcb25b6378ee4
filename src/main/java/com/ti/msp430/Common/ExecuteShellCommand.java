package com.ti.msp430.Common;

import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;

/**
 * Runs a command line as a process in the working directory and hands its standard output to
 * handleOutput.
 */
public class ExecuteShellCommand {

    /** The exit code of a command that could not be started or was interrupted. */
    private static final int NOT_RUN = -1;

    private int exitValue = NOT_RUN;

    /**
     * Runs the command, reads its standard output to the end (standard error goes to this
     * program's own), waits for it and calls handleOutput once with the whole output.
     * @return the exit code
     */
    public int executeCommand(String command) {
        String output;
        try {
            Process process = new ProcessBuilder(command.trim().split("\\s+"))
                    .redirectError(Redirect.INHERIT).start();
            output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            exitValue = process.waitFor();
        } catch (IOException | InterruptedException e) {
            exitValue = NOT_RUN;
            output = e.getMessage();
        }
        handleOutput(command, output);
        return exitValue;
    }

    public int exitValue() {
        return exitValue;
    }

    public void handleOutput(String command, String output) {
    }
}
