/*
 * Exercises the trial window that main() opens, end to end, as a user would. Setup writes two mbox
 * files (one in a subfolder) and a plain text file into a temporary input folder, launches main,
 * and waits for a showing frame whose title ends in "Trial Version". Helpers walk the component
 * tree to find controls, click them, fill the Swing file chooser and the AWT FileDialog, and read
 * the written .pst text back. Every window is disposed after each test, so the next launch's frame
 * is the only one showing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the window that main() opens, as a user would, under Xvfb
class MBoxPstMainFileTrialTest {

    @TempDir
    Path in;
    @TempDir
    Path out;
    JFrame frame;

    @BeforeEach
    void start() throws Exception {
        // Twelve messages is more than the trial's 10 per folder, so a11 and a12 are expected to
        // be dropped on conversion.
        mbox(in.resolve("a.mbox"), "a", 12);
        mbox(in.resolve("sub/b.mbox"), "b", 3);
        // Not an mbox file, so the list tests expect it to be left out.
        Files.writeString(in.resolve("notes.txt"), "notes\n");
        MBoxPstMainFileTrial.main(new String[0]);
        // main may show its window after it returns, so the frame is polled for rather than taken
        // at once.
        frame = (JFrame) await(() -> Arrays.stream(Frame.getFrames())
                .filter(f -> f.isShowing() && f.getTitle() != null && f.getTitle().endsWith("Trial Version")).findFirst().orElse(null));
    }

    @AfterEach
    void close() throws Exception {
        // invokeAndWait blocks until every window, including any dialog left open by a test, is
        // disposed on the event thread.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    static void mbox(Path path, String name, int count) throws Exception {
        Files.createDirectories(path.getParent());
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Each message carries ">From quoted" and ">>From twice" so that mboxrd unquoting can
            // be checked: one '>' should be removed from each line.
            text.append("From someone Mon Jan  1 00:00:00 2024\nSubject: " + name + i + "\n\nline\n>From quoted\n>>From twice\n\n");
        }
        Files.writeString(path, text);
    }

    static <T> T await(Supplier<T> found) throws Exception {
        // 200 tries at 50 ms apart give about ten seconds before the test fails with "timed out".
        for (int i = 0; i < 200; i++) {
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Depth-first, each parent before its children, so the index passed to button() follows
     * on-screen nesting order; a matching container is both added and searched.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
        List<T> list = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                list.addAll(all((Container) c, type, test));
            }
        }
        return list;
    }

    /**
     * Returns the first component of the type found in any showing window, which is how the modal
     * chooser and option pane are reached.
     */
    static <T extends Component> T showing(Class<T> type) throws Exception {
        return await(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .flatMap(w -> all(w, type, c -> true).stream()).findFirst().orElse(null));
    }

    AbstractButton button(String text, int index) {
        // Index picks among buttons whose text starts with the prefix, in tree order: Browse 0 is
        // the input browse and Browse 1 the destination browse.
        return all(frame, AbstractButton.class, b -> b.getText().startsWith(text)).get(index);
    }

    void chooseInput(String mode, File... files) throws Exception {
        button(mode, 0).doClick();
        // Posted with invokeLater because the click opens a modal chooser; calling it here would
        // block the test thread before it could fill the chooser.
        SwingUtilities.invokeLater(() -> button("Browse", 0).doClick());
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFiles(files);
            chooser.approveSelection();
        });
        // An empty task waits until events queued by approveSelection have been handled, so the
        // list is filled before the caller asserts.
        SwingUtilities.invokeAndWait(() -> { });
    }

    void chooseDestination() throws Exception {
        SwingUtilities.invokeLater(() -> button("Browse", 1).doClick());
        FileDialog dialog = await(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof FileDialog && w.isShowing())
                .map(w -> (FileDialog) w).findFirst().orElse(null));
        // Setting the directory and file, then hiding the dialog, ends its modal show with out.pst
        // in the out folder chosen.
        dialog.setDirectory(out + "/");
        dialog.setFile("out.pst");
        dialog.setVisible(false);
        SwingUtilities.invokeAndWait(() -> { });
    }

    void convert(String option) throws Exception {
        button(option, 0).doClick();
        // The first image-only button is Convert.
        unlabelled().get(0).doClick();
        JOptionPane notice = showing(JOptionPane.class);
        // Conversion must end with the trial notice naming the 10-items-per-folder limit, and the
        // success label must be shown.
        assertTrue(notice.getMessage().toString().contains("maximum 10 items per folder"));
        assertEquals(1, all(frame, JLabel.class, l -> "PST file has been created on the desired location.".equals(l.getText())).size());
    }

    // Convert and Support show only their images
    List<JButton> unlabelled() {
        // Matches only buttons with empty text placed directly on the content pane.
        return all(frame, JButton.class, b -> b.getText().isEmpty() && b.getParent() == frame.getContentPane());
    }

    String pst(String prefix) throws Exception {
        // Accepts a name made of the prefix and five underscore-separated two-digit groups, such
        // as pst_single_01_02_03_04_05.pst; exactly one match must exist.
        File[] files = out.toFile().listFiles((d, n) -> n.matches(prefix + "_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.pst"));
        assertEquals(1, files.length);
        return Files.readString(files[0].toPath());
    }

    static String subjects(String pst) {
        // Keeps folder path lines and the subject values, so "/\n...Subject: a1" becomes "/ a1".
        return String.join(" ", pst.lines().filter(l -> l.startsWith("/") || l.startsWith("Subject: "))
                .map(l -> l.replace("Subject: ", "")).toList());
    }

    @Test
    void windowHoldsItsControls() {
        for (String text : new String[] { "Directory Mode", "File Mode", "Browse", "Single PST", "Multiple PST", "Buy Now" }) {
            assertFalse(all(frame, AbstractButton.class, b -> b.getText().startsWith(text)).isEmpty(), text);
        }
        assertEquals(2, all(frame, JButton.class, b -> b.getText().equals("Browse")).size());
        // Convert and Support.
        assertEquals(2, unlabelled().size());
    }

    @Test
    void licenceCheckLeavesTheProgramInTrial() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // A second instance runs the licence check again; the stub License refuses it, and the
            // new frame is disposed at once.
            SwingUtilities.invokeAndWait(() -> new MBoxPstMainFileTrial().frameSecond.dispose());
        } finally {
            System.setOut(stdout);
        }
        assertFalse(printed.toString().contains("Licence is valid"));
        assertTrue(frame.getTitle().endsWith("Trial Version"));
    }

    @Test
    void directoryModeListsMboxFilesBelowTheFolder() throws Exception {
        chooseInput("Directory Mode", in.toFile());
        JList<?> list = all(frame, JList.class, l -> true).get(0);
        // Both a.mbox and sub/b.mbox are listed; notes.txt is not.
        assertEquals(2, list.getModel().getSize());
        assertTrue(list.getModel().getElementAt(1).toString().endsWith("sub/b.mbox"));
        assertEquals(1, all(frame, JLabel.class, l -> "Total Files to be processed:- 2".equals(l.getText())).size());
    }

    @Test
    void fileModeListsTheChosenMboxFiles() throws Exception {
        chooseInput("File Mode", in.resolve("a.mbox").toFile(), in.resolve("notes.txt").toFile(), in.resolve("sub/b.mbox").toFile());
        JList<?> list = all(frame, JList.class, l -> true).get(0);
        assertEquals(2, list.getModel().getSize());
        assertTrue(list.getModel().getElementAt(0).toString().endsWith("a.mbox"));
    }

    @Test
    void destinationBrowseFillsTheFolder() throws Exception {
        chooseDestination();
        assertEquals(out.toFile(), new File(all(frame, JTextField.class, t -> true).get(0).getText()));
    }

    @Test
    void convertsToSinglePstWithTheTrialCapAndMboxrdUnquoting() throws Exception {
        // the reader cannot open an empty file: it is skipped and the others are converted
        Files.createFile(in.resolve("empty.mbox"));
        chooseInput("Directory Mode", in.toFile());
        chooseDestination();
        convert("Single PST");
        String pst = pst("pst_single");
        // a stops at a10 under the trial cap, b keeps all three, and empty.mbox adds no folder.
        assertEquals("/ /a/ a1 a2 a3 a4 a5 a6 a7 a8 a9 a10 /b/ b1 b2 b3", subjects(pst));
        // ">From quoted" lost its '>', and ">>From twice" kept one.
        assertTrue(pst.contains("\nFrom quoted\n>From twice\n"));
    }

    @Test
    void convertsToOnePstPerMboxFile() throws Exception {
        chooseInput("Directory Mode", in.toFile());
        // a destination typed into the field, with no Browse
        SwingUtilities.invokeAndWait(() -> all(frame, JTextField.class, t -> true).get(0).setText(out.toString()));
        convert("Multiple PST");
        // Each mbox gets its own file, named after it with the same timestamp suffix.
        assertEquals("/ /a/ a1 a2 a3 a4 a5 a6 a7 a8 a9 a10", subjects(pst("a")));
        assertEquals("/ /b/ b1 b2 b3", subjects(pst("b")));
    }

    @Test
    void sameNamedMboxFilesShareOneFolder() throws Exception {
        mbox(in.resolve("sub/a.mbox"), "c", 2);
        chooseInput("File Mode", in.resolve("a.mbox").toFile(), in.resolve("sub/a.mbox").toFile());
        chooseDestination();
        convert("Single PST");
        // Both files named a.mbox land in one /a/ folder, and c1 c2 still follow a10, so the test
        // expects the limit of 10 to apply per input file rather than to the shared folder.
        assertEquals("/ /a/ a1 a2 a3 a4 a5 a6 a7 a8 a9 a10 c1 c2", subjects(pst("pst_single")));
    }
}
