/*
 * Before each test, copies ../stubs/data into a new temporary folder, overwrites workorders.txt
 * with three known records under a comment line and a pipe-separated header, and points
 * sd.server.data at the copy. After each test the property is cleared and user.home is put back.
 * Each test runs one tool's launch with dash options, then compares the file that the tool wrote
 * or changed, so no test sees another's data.
 */
package com.hp.sd.eclipse.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The tool applications with real arguments on a copy of the server data.
 */
public class ToolApplicationsTest {

	/**
	 * The column line that follows the comment line in the work order file; the archive file
	 * starts with it directly, without the comment.
	 */
	private static final String HEADER = "oid|number|description|status|parent|assignee\n";

	private File work;
	private File workorders;
	/**
	 * Captured when the instance is created, before any test changes user.home; JUnit makes a new
	 * instance for each test.
	 */
	private final String userHome = System.getProperty("user.home");

	@Before
	public void copyServerData() throws Exception {
		work = Files.createTempDirectory("sd-tools").toFile();
		File data = new File(work, "data");
		Path source = Paths.get("../stubs/data");
		try (Stream<Path> files = Files.walk(source)) {
			// Files.walk yields the source folder first, which relativizes to an empty path and so
			// creates the data folder itself before its files are copied into it.
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, data.toPath().resolve(source.relativize(file).toString()));
		}
		workorders = new File(data, "workorders.txt");
		// Record 1 is open with no parent; records 2 and 3 are closed children of record 1.
		write(workorders, "# Work orders\n" + HEADER + "1|WO-1|Move the office|Open||\n2|WO-2|Pack the desks|Closed|1|\n"
				+ "3|WO-3|Order the van|Closed|1|\n");
		System.setProperty("sd.server.data", data.getPath());
	}

	@After
	public void restore() {
		System.clearProperty("sd.server.data");
		System.setProperty("user.home", userHome);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void importerReplacesRecordsByKeyAndAddsTheOthers() throws Exception {
		File file = new File(work, "in.xml");
		write(file, "<entity name=\"Workorder\"><record><oid>2</oid><number>WO-2</number><description>Pack the boxes"
				+ "</description></record><record><oid>4</oid><number>WO-4</number><parent>1</parent></record></entity>");
		new Importer().launch(null, new String[] { "-entity=Workorder", "-file=" + file });
		// Record 2, matched by its oid, is replaced whole: the columns missing from the XML become
		// empty instead of keeping Closed and parent 1. Record 4 is appended, and records 1 and 3
		// stay unchanged.
		assertEquals("# Work orders\n" + HEADER + "1|WO-1|Move the office|Open||\n2|WO-2|Pack the boxes|||\n"
				+ "3|WO-3|Order the van|Closed|1|\n4|WO-4|||1|\n", read(workorders));
	}

	@Test
	public void archiveMovesTheMatchingRecordsToTheArchiveFile() throws Exception {
		File file = new File(work, "archive.txt");
		// The lower-case value closed matches Closed, so the where comparison ignores case.
		new Archive().launch(null, new String[] { "-entity=Workorder", "-where=status=closed", "-file=" + file });
		assertEquals(HEADER + "2|WO-2|Pack the desks|Closed|1|\n3|WO-3|Order the van|Closed|1|\n", read(file));
		// Only the open record stays behind the comment and header lines.
		assertEquals("# Work orders\n" + HEADER + "1|WO-1|Move the office|Open||\n", read(workorders));
	}

	@Test
	public void refreshAnalyzedDataCountsRecordsPerEntityAndStatus() throws Exception {
		File file = new File(work, "analyzed.txt");
		new RefreshAnalyzedData().launch(null, new String[] { "-file=" + file });
		String text = read(file);
		assertTrue(text, text.startsWith("entity|status|count\nAccount||"));
		// A row with an empty status is the entity's total: 3 work orders, then 2 Closed and 1
		// Open, with the statuses in alphabetical order.
		assertTrue(text, text.contains("\nWorkorder||3\nWorkorder|Closed|2\nWorkorder|Open|1\n"));
	}

	@Test
	public void clientSupportToolReportsSettingsAndUserFolder() throws Exception {
		File home = new File(work, "home");
		new File(home, ".ifc").mkdirs();
		write(new File(home, ".ifc/Views.DAT"), "views");
		System.setProperty("user.home", home.getPath());
		File file = new File(work, "report.txt");
		new ClientSupportTool().launch(null, new String[] { "-file=" + file });
		String text = read(file);
		assertTrue(text, text.contains("\n  General setting 281478295846999: false\n"));
		// The report ends with the files of home/.ifc and their sizes; "views" is 5 bytes long.
		assertTrue(text, text.endsWith("\nUser folder files\n  Views.DAT  5 bytes\n"));
	}
}
