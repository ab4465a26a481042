package com.azexternal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ResourceBundle;

/**
 * A group of settings. Each public field marked {@link EditableParameter} is a setting named
 * "&lt;group&gt;.&lt;field&gt;", and holds its default value.
 */
public interface Configurator {
	/**
	 * @return The group's name, the part of its settings' names before the dot.
	 */
	String getName();

	/**
	 * @return The bundle with the settings' titles, keyed by field name.
	 */
	ResourceBundle getBundle();

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	@interface EditableParameter {
		/**
		 * @return The kind of editor: "" picks one by the value's class.
		 */
		String editor() default "";
	}
}
