package com.proyecto.android.commons.core.application.injection;

import com.proyecto.android.commons.core.application.container.ApplicationContainer;
import com.proyecto.android.commons.core.util.ClassUtils;
import com.proyecto.android.commons.core.util.ReflectionUtils;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Aspect that solves the issue to auto inject bean dependencies just by
 * Annotated classes
 */
@Aspect
public class DependencyAspect {

	/* Class of the annotation which ables this aspect */
	private static final Class<DependencyBean> DP_BEAN = DependencyBean.class;

	/**
	 * Matches classes annotated with {@link ManagedBean}
	 */
	@Pointcut("within(@com.proyecto.android.commons.core.application.injection.ManagedBean *)")
	public void annotatedJavaClass() {
	}

	/**
	 * Matches the execution of any onCreate method
	 */
	@Pointcut("execution(* com.proyecto.android..*onCreate(..))")
	public void methodToBePickedOut() {
	}

	/**
	 * Injects the components into the fields annotated with
	 * {@link DependencyBean} before onCreate runs
	 * 
	 * @param thisJoinPoint
	 */
	@Before("methodToBePickedOut() && annotatedJavaClass()")
	public void injectDependency(final JoinPoint thisJoinPoint) {
		// The instance whose onCreate is about to run. Its class decides which annotated fields
		// are filled.
		final Object target = thisJoinPoint.getTarget();
		ReflectionUtils.doWithAnnotatedFields(target.getClass(), DP_BEAN,
				new ReflectionUtils.FieldCallback() {
					public void doWith(final Field field) {
						// get class name of the component from annotation
						final DependencyBean dpBean = field
								.getAnnotation(DP_BEAN);
						String className = dpBean.componentName();
						// The component class is resolved through the target's own class loader,
						// so it must be visible from there.
						ClassLoader classLoader = target.getClass()
								.getClassLoader();
						Object theDependency = null;
						try {
							Class<?> clazz = ClassUtils.forName(className,
									classLoader);
							theDependency = ApplicationContainer.getInstance()
									.getComponent(clazz);
							System.out.println(theDependency.getClass());
							// Lets private annotated fields be assigned.
							field.setAccessible(true);
							field.set(target, theDependency);
						} catch (Exception ex) {
							// A failure on one field leaves that field unchanged, and the
							// remaining annotated fields are still processed.
							ex.printStackTrace();
						}
					}
				});

	}

}
