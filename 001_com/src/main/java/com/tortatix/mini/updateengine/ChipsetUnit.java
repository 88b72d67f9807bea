package com.tortatix.mini.updateengine;

import java.util.ArrayList;
import java.util.List;

/** One chipset entry of the resource-select file: texture type, folder name and resource kinds. */
public class ChipsetUnit {
	public int type;
	public String filename;
	public List<String> restypearray = new ArrayList<String>();
}
