/*
 * On each action, passes the inverse of allracessub[0]'s selection, with index 0, to the five
 * population setters on gui.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GUI$24 implements ActionListener {
	final GUI gui;

	GUI$24(GUI lgui){
		gui=lgui;
	}
	public void actionPerformed(ActionEvent e) {
		gui.setAfrican(0,!gui.allracessub[0].isSelected());
		gui.setAsian(0,!gui.allracessub[0].isSelected());
		gui.setEuropean(0,!gui.allracessub[0].isSelected());
		gui.setAmerican(0,!gui.allracessub[0].isSelected());
		gui.setSouthAsian(0,!gui.allracessub[0].isSelected());
	}
}
