/*
 * PrintStream built to stand in for System.err. Each write, print, println, format, printf and
 * append override sends the text to an SLF4J logger at error level. When the JVM has an
 * interactive console, it also echoes the text to that console's writer. The parent stream wraps
 * whatever System.err was at construction, but none of the output overrides here write to it. Each
 * call becomes its own log entry.
 */
package ice.tool.exception;

import java.io.Console;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IceExceptionPrinter extends PrintStream {

	private static Logger log = LoggerFactory
			.getLogger(IceExceptionPrinter.class);
	private Console standardConsole;

	public IceExceptionPrinter() throws FileNotFoundException {
		super(System.err);
		// System.console() is null when there is no interactive console, for example when output
		// is redirected, so every echo below checks for null first.
		standardConsole = System.console();
	}

	@Override
	public void write(byte[] buf, int off, int len) {
		// Decodes with the platform default charset before logging and echoing the text.
		String s = new String(buf, off, len);
		log.error(s);
		if (standardConsole != null)
			standardConsole.writer().write(s);
	}

	@Override
	public void write(int c) {
		// Only the low eight bits of c are kept, and that single byte is decoded on its own.
		log.error(new String(new byte[] {(byte) c}));
		if (standardConsole != null)
			standardConsole.writer().write(c);
	}

	@Override
	public void println() {
		// The line break is logged as a separate entry.
		log.error("\n");
		if (standardConsole != null)
			standardConsole.writer().println();
	}

	@Override
	public void write(byte[] buf) {
		String s = new String(buf);
		log.error(s);
		if (standardConsole != null)
			standardConsole.writer().write(s);
	}

	@Override
	public void print(char[] s) {
		log.error(new String(s));
		if (standardConsole != null)
			standardConsole.writer().print(s);
	}

	@Override
	public void print(Object obj) {
		log.error(String.valueOf(obj));
		if (standardConsole != null)
			standardConsole.writer().print(obj);
	}

	@Override
	public void print(String s) {
		log.error(s);
		if (standardConsole != null)
			standardConsole.writer().print(s);
	}

	@Override
	public void println(boolean x) {
		log.error(x + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().println(x);
	}

	@Override
	public void println(char[] x) {
		log.error(new String(x) + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().println(x);
	}

	@Override
	public void println(char x) {
		log.error(x + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().println(x);
	}

	@Override
	public void print(boolean b) {
		// The logged text gets a trailing newline even though this is print, while the console
		// echo gets none. print(long), print(int), print(float), print(double) and print(char) do
		// the same; print(String), print(Object) and print(char[]) do not add one.
		log.error(b + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().print(b);
	}

	@Override
	public void print(long l) {
		log.error(l + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().print(l);
	}

	@Override
	public void print(int i) {
		log.error(i + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().print(i);
	}

	@Override
	public void print(float f) {
		log.error(f + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().print(f);
	}

	@Override
	public void print(double d) {
		log.error(d + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().print(d);
	}

	@Override
	public void print(char c) {
		log.error(c + "\n");
		if (standardConsole != null)
			standardConsole.writer().print(c);

	}

	@Override
	public void println(double x) {
		log.error(x + "\n");
			if (standardConsole != null)
				standardConsole.writer().println(x);
	}

	@Override
	public void println(float x) {
		log.error(x + "\n");
		  if(standardConsole!=null)
		  standardConsole.writer().println(x);
	}

	@Override
	public void println(int x) {
		log.error(x + "\n");
		if (standardConsole != null)
			standardConsole.writer().println(x);
	}

	@Override
	public void println(long x) {
		log.error(x + "\n");
		 if(standardConsole!=null)
		 standardConsole.writer().println(x);
	}

	@Override
	public void println(Object x) {
		log.error(x + "\n");
		if (standardConsole != null)
			standardConsole.writer().println(x);
	}

	@Override
	public void println(String x) {
		log.error(x + "\n");
		if (standardConsole != null)
			standardConsole.writer().println(x);
	}

	/**
	 * Closes only the console writer; this method leaves the wrapped parent stream open.
	 */
	@Override
	public void close() {
		if (standardConsole != null)
			standardConsole.writer().close();
	}

	@Override
	public void flush() {
		if (standardConsole != null)
			standardConsole.writer().flush();
	}

	@Override
	public boolean checkError() {
		// Error state comes from the parent stream, which the output overrides here never write
		// to.
		return super.checkError();
	}

	@Override
	public PrintStream format(Locale l, String format, Object... args) {
		// Here l is not passed on, so the console and the log both format with the default locale;
		// printf(Locale, ...) below does pass it.
		if (standardConsole != null)
			standardConsole.writer().format(format, args);
		log.error(String.format(format, args));
		return this;
	}

	@Override
	public PrintStream format(String format, Object... args) {
		if (standardConsole != null)
			standardConsole.writer().format(format, args);

		log.error(String.format(format, args));
		return this;
	}

	@Override
	public PrintStream printf(Locale l, String format, Object... args) {
		if (standardConsole != null)
			standardConsole.writer().printf(l, format, args);
		log.error(String.format(l, format, args));
		return this;
	}

	@Override
	public PrintStream printf(String format, Object... args) {
		if (standardConsole != null)
			standardConsole.writer().printf(format, args);
		log.error(String.format(format, args));
		return this;
	}

	@Override
	public PrintStream append(CharSequence csq) {
		// In format, printf and append the console echo happens before logging, the reverse of the
		// print methods.
		if (standardConsole != null)
			standardConsole.writer().append(csq);
		log.error(csq.toString());
		return this;
	}

	@Override
	public PrintStream append(CharSequence csq, int start, int end) {
		if (standardConsole != null)
			standardConsole.writer().append(csq, start, end);
		// Logs only the characters from start up to, but not including, end.
		log.error(csq.subSequence(start, end).toString());
		return this;
	}

	@Override
	public PrintStream append(char c) {
		if (standardConsole != null)
			standardConsole.writer().append(c);
		log.error(c+"");
		return this;
	}

	
}
