package com.vd.jenerateit.modelaccess.groovy;

/**
 * One Groovy script read from a zipped input stream, ordered by its entry name
 *
 */
public class GroovyScriptUnit implements Comparable<GroovyScriptUnit> {

	private final String name;
	private final String content;

	public GroovyScriptUnit(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	@Override
	public int compareTo(GroovyScriptUnit other) {
		// Units compare by name alone, in case-sensitive String order, so "a/Main.groovy" comes
		// before "b.groovy".
		return name.compareTo(other.name);
	}
}
