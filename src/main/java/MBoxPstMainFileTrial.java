/*
 * Builds a Swing window that lets the user pick MBox mailbox files, either by walking a chosen
 * directory or by picking files directly, and converts them into PST storage with the Aspose.Email
 * library. The first Browse handler fills stringList with every matching path and shows at most
 * 500 of them in the list. The Convert button starts a background thread that creates either one
 * PST for all inputs or one per input, then calls MergeMBox for each path in stringList. MergeMBox
 * copies at most ten messages from one file into a subfolder named after that file. The shared pst
 * field carries the open storage from that thread into MergeMBox, so a PST must be created before
 * each MergeMBox call and disposed after the last one that uses it. Before the frame is built, the
 * constructor reads a license file, XOR-decodes it and hands it to the library.
 */
import com.aspose.email.FolderInfo;
import com.aspose.email.License;
import com.aspose.email.MailMessage;
import com.aspose.email.MapiMessage;
import com.aspose.email.MboxrdStorageReader;
import com.aspose.email.PersonalStorage;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * Holds the frame, its widgets and the conversion state as instance fields, so the anonymous
 * listeners and the worker thread read and write the same objects.
 */
public class MBoxPstMainFileTrial {

    /**
     * Frame Second
     */
    public JFrame frameSecond;

    /**
     * Destination directory text; it is read once when a conversion starts, and the second Browse
     * button fills it from a dialog.
     */
    private JTextField txtOutputLocation;
    /**
     * Set from rdSingle at the start of each conversion, so it chooses between one shared PST and
     * one PST per MBox file.
     */
    private boolean isSingle = true;
    /**
     * Assigned later in initialize, after the Convert listener is created; the listener reads it
     * only when clicked, by which time it is set.
     */
    JRadioButton rdSingle = null;
    JRadioButton rdMultiple = null;

    /**
     * Count of paths to convert, copied from stringList.size() when Convert runs; being static, it
     * is shared by every instance.
     */
    public static int numberOfTasks = 0;

    // Count Label to show output
    JLabel lblCounter = new JLabel("");
    /**
     * Shows how many matching files the last browse found, including those beyond the 500
     * displayed.
     */
    JLabel lblCount = new JLabel("");

    // Tree View
    JTree treeView = new JTree();

    /**
     * Absolute-positioned viewport for listMBox; the content pane uses a null layout, so its size
     * and location must be set by hand.
     */
    JScrollPane scrollPane = new JScrollPane();
    JList<String> listMBox = new JList<String>();

    /**
     * Every file path collected by walk, of any type; it is cleared at each browse and filtered
     * down into stringList.
     */
    ArrayList<String> allFiles = new ArrayList<String>();
    /**
     * Progress Bar
     */
    JProgressBar progressBar = new JProgressBar();
    /**
     * Full list of MBox paths to convert. It is not capped at 500 the way the displayed model is,
     * and the Convert thread walks it by index.
     */
    ArrayList<String> stringList = new ArrayList<String>();
    /**
     * Either "folder" or "file", set by the first Browse handler from the selected radio button.
     */
    String InputType = "folder";
    String InputFolder = "";
    /**
     * Not read by the shown methods.
     */
    Integer incrMap = 0;
    /**
     * Parent directory of the chosen input folder, with a trailing slash, built by splitting on
     * "/".
     */
    String MainFolder = "";

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Runs the frame construction on the event dispatch thread, as Swing requires; any
        // exception during construction is printed rather than propagated.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {

                    MBoxPstMainFileTrial window = new MBoxPstMainFileTrial();
                    window.frameSecond.setVisible(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the application.
     */
    public MBoxPstMainFileTrial() {
        // All widgets, listeners and the license load are set up here, so frameSecond is non-null
        // once the constructor returns.
        initialize();

    }

    // Recursively collects the paths of all files below the given directory
    public void walk(String path) {

        // Depth-first: subdirectories are recursed into before later siblings, so files are
        // appended in directory listing order at each level.
        File root = new File(path);
        File[] list = root.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read; in that case
        // nothing is added.
        if (list == null)
            return;

        for (File f : list) {
            if (f.isDirectory()) {
                walk(f.getAbsolutePath());
            } else {
                // Each regular file found at any depth is appended; directories themselves are
                // never added.
                allFiles.add(f.getAbsoluteFile().toString());

            }
        }
    }

    /**
     * Initialize the contents of the frame.
     */
    private void initialize() {
        try {
            // License loading runs first. encryptDecryptLic swallows its own exceptions, so a
            // missing or bad license file does not stop the window from opening.
            encryptDecryptLic();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        frameSecond = new JFrame();
        frameSecond.setTitle("Acme MBox to PST Converter for MAC - Trial Version");
        // The null layout below means every component is placed with explicit pixel bounds.
        frameSecond.setType(Window.Type.POPUP);
        frameSecond.setBounds(100, 100, 745, 622);
        frameSecond.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frameSecond.getContentPane().setLayout(null);

        // Center the frame on the screen
        frameSecond.setLocationRelativeTo(null);

        // Every image is loaded from the working directory inside this one try. If any image
        // cannot be read, ImageIO.read throws, the remaining widgets are not created, and the
        // catch at the end only prints the stack trace.
        try {
            // Banner at top
            File logo1 = new File("mboxtopst.png");
            BufferedImage myPicture1 = ImageIO.read(new File(logo1.getAbsolutePath()));
            ImageIcon imageIcon = new ImageIcon(myPicture1);
            Image image = imageIcon.getImage(); // transform it
            // Stretches the banner to exactly 740x70 pixels to fill the label bounds set below.
            Image newimg = image.getScaledInstance(740, 70, java.awt.Image.SCALE_SMOOTH); // scale it
                                                                                          // the smooth
                                                                                          // way
            imageIcon = new ImageIcon(newimg); // transform it back
            JLabel lblBanner = new JLabel(imageIcon);
            lblBanner.setBounds(2, 6, 740, 70);
            frameSecond.getContentPane().add(lblBanner);

            JPanel panel = new JPanel();
            panel.setBorder(null);
            panel.setBounds(2, 79, 737, 49);
            frameSecond.getContentPane().add(panel);
            panel.setLayout(null);

            JLabel lblNewLabel = new JLabel("Click to select  Single/Multiple MBox Files");
            lblNewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
            lblNewLabel.setBounds(123, 17, 248, 16);
            panel.add(lblNewLabel);

            File logo2 = new File("1.png");
            BufferedImage myPicture2 = ImageIO.read(new File(logo2.getAbsolutePath()));
            JLabel lblOne = new JLabel(new ImageIcon(myPicture2));
            lblOne.setBounds(22, 6, 37, 32);

            panel.add(lblOne);

            // RadioButton for Folder view
            JPanel panel_1 = new JPanel();
            panel_1.setBorder(null);
            panel_1.setBackground(SystemColor.window);
            panel_1.setBounds(374, 6, 357, 36);
            panel.add(panel_1);
            panel_1.setLayout(null);

            // Selected by default, so the first Browse handler walks a directory unless File Mode
            // is chosen.
            JRadioButton rdFolder = new JRadioButton("Directory Mode");
            rdFolder.setSelected(true);
            rdFolder.setBounds(6, 6, 128, 23);
            rdFolder.setForeground(new Color(0, 0, 128));
            panel_1.add(rdFolder);

            // RadioButton for File view

            JRadioButton rdFile = new JRadioButton("File Mode");
            rdFile.setBounds(133, 6, 92, 23);
            rdFile.setForeground(new Color(0, 0, 128));
            panel_1.add(rdFile);

            // Grouping makes the two mode buttons mutually exclusive.
            ButtonGroup bG = new ButtonGroup();
            bG.add(rdFile);
            bG.add(rdFolder);

            /* Browse Button for the input MBox files */

            File logo8 = new File("browse.png");
            BufferedImage myPicture8 = ImageIO.read(new File(logo8.getAbsolutePath()));
            JButton btnBrowse = new JButton(new ImageIcon(myPicture8));
            btnBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    {
                        // A new list object replaces the old one, so a conversion thread already
                        // iterating the previous list keeps its own reference.
                        stringList = new ArrayList<String>();
                        DefaultListModel<String> model = new DefaultListModel<String>();
                        stringList.clear();
                        allFiles.clear();
                        JFileChooser chooser = new JFileChooser();

                        // Directory mode: walk the chosen folder recursively and keep paths whose
                        // lower-cased text contains ".mbox" anywhere, so a name such as
                        // "a.mbox.bak" also matches.
                        if (rdFolder.isSelected()) {

                            InputType = "folder";

                            chooser.setDialogTitle("choose folder containing eml files");
                            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                            chooser.showOpenDialog(null);
                            File selectedDir = chooser.getSelectedFile();
                            // Cancelling the dialog returns here with the previous list model and
                            // label left unchanged, although stringList and allFiles have already
                            // been emptied.
                            if (selectedDir == null) {
                                return;
                            }
                            String strDir = selectedDir.getAbsolutePath();
                            InputFolder = strDir;
                            try {
                                // Drops the last path segment: "/data/mail/inbox" splits into "",
                                // "data", "mail", "inbox", and the loop joins all but the last,
                                // giving "/data/mail/".
                                String[] strF = InputFolder.split("/");
                                MainFolder = "";
                                for (int incrx = 0; incrx < strF.length - 1; incrx++) {
                                    MainFolder += strF[incrx] + "/";
                                }
                            } catch (Exception e1) {
                                MainFolder = InputFolder;
                            }
                            walk(strDir);
                            // only the first 500 entries are shown in the list
                            Integer incr = 0;
                            // incr counts matches, not files, so a folder with 700 MBox files puts
                            // indices 0..499 in the model and all 700 in stringList.
                            for (String fileName : allFiles) {
                                if (fileName.toLowerCase().contains(".mbox")) {
                                    if (incr < 500) {

                                        model.add(incr, fileName);
                                    }
                                    stringList.add(fileName);
                                    incr += 1;
                                }
                            }
                        } else {
                            // File mode: the chooser allows several files, and the same
                            // case-insensitive ".mbox" substring test filters the selection.
                            InputType = "file";
                            InputFolder = "Eml Files";
                            chooser.setDialogTitle("choose single/multiple eml files");
                            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                            // disable the "All files" option.
                            chooser.setAcceptAllFileFilterUsed(false);
                            // allow selecting several files at once
                            chooser.setMultiSelectionEnabled(true);
                            chooser.showOpenDialog(null);
                            // If the dialog is cancelled this is an empty array, so the loop adds
                            // nothing and the list ends up empty.
                            File[] files = chooser.getSelectedFiles();
                            Integer incr = 0;
                            for (File file : files) {
                                if (file.getAbsolutePath().toLowerCase().contains(".mbox")) {
                                    if (incr < 500) {
                                        model.add(incr, file.getAbsolutePath());
                                    }
                                    stringList.add(file.getAbsolutePath());
                                    incr += 1;
                                }

                            }
                        }

                        // Replacing the model refreshes the visible list in one step; the count
                        // label reports the full stringList size, not the number shown.
                        listMBox.setModel(model);
                        lblCount.setText("Total Files to be processed:- " + stringList.size());
                    }
                }
            });

            btnBrowse.setText("Browse");
            btnBrowse.setBounds(230, 5, 121, 29);
            btnBrowse.setForeground(new Color(0, 0, 128));
            panel_1.add(btnBrowse);

            scrollPane.setSize(736, 204);
            scrollPane.setLocation(3, 134);
            scrollPane.setViewportView(listMBox);
            frameSecond.getContentPane().add(scrollPane);

            JPanel panel_3 = new JPanel();
            panel_3.setBorder(null);
            panel_3.setBounds(5, 441, 737, 43);
            frameSecond.getContentPane().add(panel_3);
            panel_3.setLayout(null);

            JLabel lblChooseDestinationFormat = new JLabel("Choose Destination path");
            lblChooseDestinationFormat.setBounds(77, 14, 171, 16);
            panel_3.add(lblChooseDestinationFormat);

            txtOutputLocation = new JTextField();
            txtOutputLocation.setBounds(256, 9, 357, 26);
            panel_3.add(txtOutputLocation);
            txtOutputLocation.setColumns(10);

            progressBar.setForeground(Color.MAGENTA);
            progressBar.setBackground(Color.YELLOW);
            progressBar.setBounds(65, 495, 623, 20);
            frameSecond.getContentPane().add(progressBar);

            File logo9 = new File("convert.png");
            BufferedImage myPicture9 = ImageIO.read(new File(logo9.getAbsolutePath()));
            JButton btnConvert = new JButton(new ImageIcon(myPicture9));
            // The work runs on a new thread so the event dispatch thread stays free while files
            // are read and written.
            btnConvert.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    new Thread() {
                        public void run() {
                            // Fixes the task count at click time; it uses whatever stringList
                            // holds from the most recent browse.
                            numberOfTasks = stringList.size();
                            // The bar range is 0..8 whatever the number of files, and it is
                            // advanced both per file here and per message in MergeMBox.
                            progressBar.setMaximum(8);
                            progressBar.setMinimum(0);
                            progressBar.setValue(0);
                            if (rdSingle.isSelected()) {
                                isSingle = true;
                            } else {
                                isSingle = false;
                            }
                            lblCounter.setText("Processing...please wait...");
                            incr = 1;
                            outputLocation = txtOutputLocation.getText();
                            // In single mode one PST is created before the loop and shared by
                            // every MergeMBox call, each file getting its own subfolder.
                            if (isSingle) {
                                Date date = new Date();
                                // The name takes a day_month_year_hour_minute stamp, so two
                                // conversions started in the same minute produce the same file
                                // name.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yy_HH_mm");
                                String strDate = formatter.format(date);
                                // Path is the destination text, then "//pst_single_", the stamp
                                // and ".pst".
                                String myPst = outputLocation + "//pst_single_" + strDate + ".pst";
                                pst = PersonalStorage.create(myPst, 0);
                            }
                            for (Integer taskIndex = 0; taskIndex < numberOfTasks; taskIndex++) {
                                String strFilePath = stringList.get(taskIndex);
                                File f = new File(strFilePath);
                                String strFile = f.getName();
                                // In multiple mode a fresh PST is created per input: "inbox.mbox"
                                // becomes "inbox_" plus the stamp plus ".pst" in the destination
                                // folder.
                                if (!isSingle) {
                                    Date date = new Date();
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yy_HH_mm");
                                    String strDate = formatter.format(date);
                                    String myPst = outputLocation + "//" + strFile.replace(".mbox", "") + "_" + strDate
                                            + ".pst";
                                    pst = PersonalStorage.create(myPst, 0);
                                }

                                // MergeMBox writes into whichever PST pst currently holds, so this
                                // call must come after the create above and before the dispose
                                // below.
                                MergeMBox(strFilePath, strFile);
                                // Per-file storage is disposed right after its file is merged; the
                                // shared one is disposed only after the loop.
                                if (!isSingle) {
                                    pst.dispose();
                                }
                                // Sets the bar to the count of files done, so with a maximum of 8
                                // it stays full from the eighth file onward.
                                progressBar.setValue(taskIndex + 1);

                            }
                            if (isSingle) {
                                pst.dispose();
                            }
                            lblCounter.setText("PST file has been created on the desired location.");
                            // Forces the bar to full and shows the completion text even if some
                            // files failed to open in MergeMBox.
                            progressBar.setValue(8);
                            JOptionPane.showMessageDialog(null,
                                    "<html>As you are using trial version, so maximum 10 items per folder will get extracted. <br />Click on Buy Now to purchase the full version.</html>");
                        }
                    }.start();
                }
            });
            btnConvert.setBounds(339, 560, 100, 27);
            frameSecond.getContentPane().add(btnConvert);
            File logo10 = new File("support.png");
            BufferedImage myPicture10 = ImageIO.read(new File(logo10.getAbsolutePath()));

            lblCounter.setForeground(new Color(0, 100, 0));
            lblCounter.setFont(new Font("Lucida Grande", Font.BOLD, 15));
            lblCounter.setHorizontalAlignment(SwingConstants.CENTER);
            lblCounter.setBounds(16, 521, 703, 27);
            frameSecond.getContentPane().add(lblCounter);

            File logo3 = new File("2.png");
            BufferedImage myPicture3 = ImageIO.read(new File(logo3.getAbsolutePath()));

            File logo4 = new File("4.png");
            BufferedImage myPicture4 = ImageIO.read(new File(logo4.getAbsolutePath()));

            File logo6 = new File("3.png");
            BufferedImage myPicture6 = ImageIO.read(new File(logo6.getAbsolutePath()));
            JLabel lblThree = new JLabel(new ImageIcon(myPicture6));
            lblThree.setBounds(22, 7, 37, 32);
            panel_3.add(lblThree);

            // browse button
            JButton btnBrowse1 = new JButton((Icon) null);
            // The destination is picked with a save dialog. Only the directory part is kept, and
            // only when a file name was entered.
            btnBrowse1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        FileDialog fd = new FileDialog(frameSecond, "Test", FileDialog.SAVE);
                        fd.setVisible(true);
                        if (fd.getFile() != null && !fd.getFile().isEmpty()) {
                            txtOutputLocation.setText(fd.getDirectory());
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

            btnBrowse1.setText("Browse");
            btnBrowse1.setForeground(new Color(0, 0, 128));
            btnBrowse1.setBounds(610, 9, 121, 29);
            panel_3.add(btnBrowse1);

            lblCount.setForeground(new Color(139, 0, 0));
            lblCount.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
            lblCount.setBounds(5, 342, 636, 16);
            frameSecond.getContentPane().add(lblCount);

            JPanel panel_2 = new JPanel();
            panel_2.setLayout(null);
            panel_2.setBorder(null);
            panel_2.setBounds(5, 369, 737, 63);
            frameSecond.getContentPane().add(panel_2);

            JLabel lblChooseTheOutput = new JLabel("Choose the Output option");
            lblChooseTheOutput.setBounds(77, 13, 179, 16);
            panel_2.add(lblChooseTheOutput);

            // Selected by default, so a conversion uses one shared PST unless Multiple is chosen.
            rdSingle = new JRadioButton("Single PST File having different folder for each MBox File");
            rdSingle.setSelected(true);
            rdSingle.setBounds(261, 6, 391, 23);
            panel_2.add(rdSingle);

            rdMultiple = new JRadioButton("Multiple PST Files for each Mbox File.");
            rdMultiple.setBounds(261, 29, 385, 23);
            panel_2.add(rdMultiple);

            ButtonGroup bG1 = new ButtonGroup();
            bG1.add(rdSingle);
            bG1.add(rdMultiple);

            JLabel lblTwo = new JLabel(new ImageIcon(myPicture3));
            lblTwo.setBounds(22, 13, 37, 32);
            panel_2.add(lblTwo);

            JLabel lblFour = new JLabel(new ImageIcon(myPicture4));
            lblFour.setBounds(278, 560, 37, 32);
            frameSecond.getContentPane().add(lblFour);

            // Support button
            JButton btnSupport = new JButton(new ImageIcon(myPicture10));
            btnSupport.setBounds(694, 560, 32, 32);
            frameSecond.getContentPane().add(btnSupport);

            // buy now
            File logo12 = new File("buy-now.png");
            BufferedImage myPicture12 = ImageIO.read(new File(logo12.getAbsolutePath()));
            JButton button = new JButton(new ImageIcon(myPicture12));
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Opens the purchase page in the system browser; each failure type is only
                        // printed.
                        Desktop.getDesktop()
                                .browse(new URL("https://www.acme.example/mbox-to-pst-converter-for-mac/").toURI());
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                    }

                }
            });
            button.setText("Buy Now");
            button.setBounds(559, 552, 117, 43);
            frameSecond.getContentPane().add(button);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The next fields are declared after initialize but are still instance fields, initialised
     * before the constructor body runs.
     */
    TreePath lastNode = null;
    boolean isEmptySelected = false;
    boolean isHasMessage = false;
    private String outputLocation;

    /**
     * The open storage shared between the Convert thread and MergeMBox; it is null until the first
     * conversion creates one.
     */
    PersonalStorage pst = null;
    Integer incr = 1;
    /**
     * Not read by the shown methods.
     */
    Integer pVal = 0;
    /**
     * Running count of messages added. It is never reset in the shown code, so the label keeps
     * counting across files and repeated conversions.
     */
    Integer iTotal = 0;
    /**
     * Cycles the per-message bar value; see the reset in MergeMBox.
     */
    Integer iPBar = 0;

    /**
     * Copies messages from one MBox file into a subfolder of the root of pst named after the file,
     * stopping after ten messages.
     */
    @SuppressWarnings("deprecation")
    public void MergeMBox(String MBoxFileName, String onlyFile) {
        // Requires pst to be already created; the caller sets it before each call.
        FolderInfo FInfo = pst.getRootFolder();
        MboxrdStorageReader reader = null;
        try {
            boolean progressive = true;
            // If the reader cannot be opened, the error is printed and the file is skipped with
            // nothing written to the PST.
            reader = new MboxrdStorageReader(MBoxFileName, progressive);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // The first message is read before the loop, and each later one at the end of the loop
        // body, so an empty mailbox adds no messages but still creates the folder.
        MailMessage message = reader.readNextMessage();
        // Removes every ".mbox" occurrence, so "inbox.mbox" gives the folder name "inbox".
        String FName = onlyFile.replace(".mbox", "");
        FolderInfo info = FInfo.getSubFolder(FName);
        // An existing subfolder with the same name is reused, so in single mode two files both
        // named "inbox.mbox" from different directories merge into one folder.
        if (info == null) {
            FInfo = FInfo.addSubFolder(FName);
        } else {
            FInfo = info;
        }
        int i = 0;
        while (message != null) {
            // Each parsed message is converted to the MAPI form that the PST folder accepts.
            MapiMessage mapiMessage = MapiMessage.fromMailMessage(message);
            FInfo.addMessage(mapiMessage);
            i++;
            message = reader.readNextMessage();

            iTotal += 1;
            // Updated from the worker thread after every message, showing the running total and
            // the current file name.
            lblCounter.setText(iTotal.toString() + " files processed. " + "[" + onlyFile + "]");
            // the progress bar cycles through 0..8 while messages are added
            progressBar.setValue(iPBar += 1);
            // The pre-increment sets values 1 to 9; 9 exceeds the maximum of 8, so the bar shows
            // full, and then the counter restarts at 0 for the next message.
            if (iPBar > 8) {
                iPBar = 0;
            }
            // trial version: at most 10 messages per MBox file
            if (i >= 10) {
                // i counts messages already added, so the tenth add makes i equal 10 and the loop
                // ends: at most 10 messages per file.
                break;
            }

        }

        // Releases the reader after the loop, whether it ended at the end of the file or at the
        // limit.
        reader.dispose();
    }

    /**
     * Reads EncryptedLicense.txt from the working directory, XOR-decodes it with the key bytes and
     * passes the result to the library's License. Every exception is dropped by the empty catch,
     * so failure leaves the library unlicensed without any message.
     */
    public void encryptDecryptLic() throws Exception {

        try {
            File txtFilePath = new File("EncryptedLicense.txt");
            String encryptedFilePath = txtFilePath.getAbsolutePath();
            String KY = "<license-key>";
            // Uses the platform default charset. Only the first three bytes are used by the
            // decoder; a key shorter than three bytes throws, and the empty catch below discards
            // that.
            byte[] key = KY.getBytes();
            byte[] decryptedLicense = encryptDecryptLicense(readAllBytesFromFile(encryptedFilePath), key);
            ByteArrayInputStream licenseStream = new ByteArrayInputStream(decryptedLicense);
            License license = new License();
            // The decoded bytes are read as a stream; a wrong key yields bytes the library cannot
            // parse, and that failure is discarded below.
            license.setLicense(licenseStream);

            if (license.isLicensed()) {
                System.out.println("Licence is valid");
            }
        } catch (Exception ex) {
        }
    }

    // XORs every byte with the first three key bytes
    public byte[] encryptDecryptLicense(byte[] licBytes, byte[] key) {
        // The output has the same length as the input; an empty input gives an empty array.
        byte[] output = new byte[licBytes.length];
        for (int i = 0; i < licBytes.length; i++) {
            // The three key bytes fold into one mask, so the same call both encodes and decodes:
            // with a mask of 0x05, 0x41 becomes 0x44 and 0x44 becomes 0x41 again.
            output[i] = (byte) (licBytes[i] ^ key[0] ^ key[1] ^ key[2]);
        }
        return output;
    }

    /**
     * Returns the whole file as bytes. On a missing or unreadable file the error is printed and
     * the bytes read so far are returned, which is an empty array if the file never opened.
     */
    public byte[] readAllBytesFromFile(String filePath) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            InputStream inputStream = new FileInputStream(filePath);
            int pos = 0;

            // Reads one byte per call until read returns -1 at end of stream.
            while ((pos = inputStream.read()) != -1) {
                bos.write(pos);
            }
            // The stream is closed only on the normal path; if read throws, control jumps to the
            // catch below without reaching this close.
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }
}
