/*
 * Builds and immediately shows a small Swing window telling the user that an operation failed. The
 * no-argument constructor gives a fixed generic message. The String constructor picks a message
 * layout by comparing err to "memory" or its first three characters to a set of codes, and for
 * most codes it also shows a tail of err. Both constructors stack a title panel, a detail panel
 * and a footer panel vertically with separators between them, then size the frame and make it
 * visible, so creating the object is enough to display it.
 */
package Callelix;

import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Each instance is its own top-level window, and closing it disposes that frame rather than ending
 * the program.
 */
public class NotificationFrame extends JFrame {

    /**
     * Set to the frame's own content pane in both constructors; mainPanel is added to it as the
     * last layout step.
     */
    private Container contentPane;


    //generic error notice
    public NotificationFrame() {
        super("Notification");
        // DISPOSE_ON_CLOSE releases this window's resources when the user closes it, and the rest
        // of the application keeps running.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        contentPane = getContentPane();


        JPanel mainPanel = new JPanel();
        // BoxLayout must be given the same panel it lays out. PAGE_AXIS stacks children top to
        // bottom, so the order of the add calls below is the order on screen.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
        JPanel detailPanel = new JPanel();
        detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
        JPanel footerPanel = new JPanel();
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));


            // This notice always uses these fixed texts and never includes details of the failure
            // itself.
            titlePanel.add(new JLabel("Something has gone wrong."));
            detailPanel.add(new JLabel("For a more detailed log, go to the Menu Bar > Help > Trace > Error."));
            detailPanel.add(new JLabel("or locate the CallelixErr.log (or CallelixLog.log) file on your computer"));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
            contentPane.add(mainPanel);

            // The window is not packed, so this fixed size, not the labels' preferred sizes,
            // decides how large it is.
            setSize(650,350);

            // Called inside the constructor, so the window appears as soon as it is built and
            // callers need no further step.
            setVisible(true);

    }

    //notice for a specific error kind, chosen by the prefix of err

    public NotificationFrame(String err) {
        super("Notification");
        // Same close behaviour as the generic notice; every window built here is independent of
        // the others.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        contentPane = getContentPane();


        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

        // A null err fails here with a NullPointerException. "memory" is matched exactly, and its
        // first three letters "mem" match none of the later codes, so only this branch fills the
        // panel for it.
        if (err.equals("memory")) {

            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
            JPanel detailPanel = new JPanel();
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));
            Runtime runtime = Runtime.getRuntime();

            // totalMemory is the heap the JVM currently holds, not the most it may grow to. The
            // value is divided by 1024 and then by 1000 and cast to int, so 268435456 bytes gives
            // 262144, then 262, and the label reads 262MB.
            titlePanel.add(new JLabel("Not enough memory in Java (currently " +(int) (runtime.totalMemory()/1024/1000)+"MB)."));
            detailPanel.add(new JLabel("Try loading a smaller dataset or "));
            detailPanel.add(new JLabel("starting up at the console with more memory allocated"));
            detailPanel.add(new JLabel("(e.g. for 1GB, change directory to where callelix.jar "));
            detailPanel.add(new JLabel("is located and type 'java -jar -Xmx1G callelix.jar')"));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
        }

        // The code checks are separate if statements, not else-if, but the codes all differ, so at
        // most one branch adds panels. Every check calls substring(0,3), so an err shorter than
        // three characters throws StringIndexOutOfBoundsException before any window is shown. An
        // err that matches no code leaves mainPanel empty.
        if (err.substring(0,3).equals("sql")) {

            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
            JPanel detailPanel = new JPanel();
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));
            
            titlePanel.add(new JLabel("SQL exception"));
            // Shows err from index 27 to its end, so the first 27 characters are never displayed
            // and err must be at least 27 characters long, or this call throws before the frame
            // appears.
            titlePanel.add(new JLabel(err.substring(27, err.length())));
            detailPanel.add(new JLabel("You may need to: "));
            detailPanel.add(new JLabel("i) change database settings in Preferences,"));
            detailPanel.add(new JLabel("ii) check that your computer accepts network interactions,"));
            detailPanel.add(new JLabel("ii) check with database administrator that you are allowed access."));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
        }

        // Reached for any err starting with "ssh", including ones that had no chance of matching
        // the sql check above.
        if (err.substring(0,3).equals("ssh")) {

            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
            JPanel detailPanel = new JPanel();
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));

            titlePanel.add(new JLabel("SSH exception"));
            // As in the sql branch, the leading 27 characters are skipped and err must be at least
            // that long.
            titlePanel.add(new JLabel(err.substring(27, err.length())));
            detailPanel.add(new JLabel("Connection to the central Callelix database "));
            detailPanel.add(new JLabel("requires a functional SSH connection."));
            detailPanel.add(new JLabel("If you are using a Mac or Linux, this should already be installed."));
            detailPanel.add(new JLabel("If you are using Windows, please install SSH (eg from www.openSSH.com)"));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
        }


        if (err.substring(0,3).equals("ioe")) {

            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
            JPanel detailPanel = new JPanel();
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));

            titlePanel.add(new JLabel("Could not read file (I/O exception)"));
            // Skips the three-letter code plus one more character, so "ioe data.csv" shows
            // "data.csv". An err of exactly three characters throws here, since index 4 is past
            // its end.
            titlePanel.add(new JLabel(err.substring(4, err.length())));
            detailPanel.add(new JLabel("Please verify the integrity of the file."));
            detailPanel.add(new JLabel("Possibly the file has the wrong format."));
            detailPanel.add(new JLabel("For a more detailed log, start up Callelix at the console and repeat procedure."));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
        }

        if (err.substring(0,3).equals("cnf")) {

            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
            JPanel detailPanel = new JPanel();
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));

            titlePanel.add(new JLabel("Class Not Found"));
            // Same four-character trim as the ioe branch, with the same minimum length of four.
            titlePanel.add(new JLabel(err.substring(4, err.length())));
            detailPanel.add(new JLabel("Please verify the integrity of the file."));
            detailPanel.add(new JLabel("Possibly the file has been generated by a different version of Callelix."));
            detailPanel.add(new JLabel("For a more detailed log, start up Callelix at the console and repeat procedure."));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
        }

        if (err.substring(0,3).equals("fnf")) {

            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
            JPanel detailPanel = new JPanel();
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));

            titlePanel.add(new JLabel("File Not Found"));
            // Same four-character trim, so "fnf in.txt" shows "in.txt".
            titlePanel.add(new JLabel(err.substring(4, err.length())));
            detailPanel.add(new JLabel("Please verify the location of the file."));
            detailPanel.add(new JLabel("For a more detailed log, start up Callelix at the console and repeat procedure."));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
        }

        if (err.substring(0,3).equals("oth")) {

            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
            JPanel detailPanel = new JPanel();
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.PAGE_AXIS));

            titlePanel.add(new JLabel("Error"));
            // Same four-character trim as the other short-code branches.
            titlePanel.add(new JLabel(err.substring(4, err.length())));
            detailPanel.add(new JLabel(""));
            detailPanel.add(new JLabel("For a more detailed log, go to the Menu Bar > Help > Trace > Error."));
            detailPanel.add(new JLabel("or locate the CallelixErr.log (or CallelixLog.log) file on your computer"));
            footerPanel.add(new JLabel("The Callelix-team apologizes for any inconvenience."));

            mainPanel.add(titlePanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(detailPanel);
            mainPanel.add(new JSeparator());
            mainPanel.add(footerPanel);
        }


        // Runs for every err that got past the code checks, including one that matched no code,
        // whose empty mainPanel is still added and shown.
        contentPane.add(mainPanel);

        // Smaller than the 650 by 350 window of the generic notice, whatever the branch chose to
        // show.
        setSize(600,250);

        // As in the generic constructor, the frame becomes visible at the end of construction.
        setVisible(true);

    }

}
