package com.proyecto.android.commons.core.application.injection;

import com.proyecto.android.commons.core.application.container.ApplicationContainer;
import com.proyecto.android.commons.core.util.ClassUtils;
import com.proyecto.android.commons.core.util.ReflectionUtils;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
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
	@SuppressWarnings("cast")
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

	/**
	 * The instance of the aspect who is responsible for all classes who matches
	 * with their pointcuts
	 */
	public static  DependencyAspect ajc$perSingletonInstance;

	/**
	 * Throwable in case the initialization of the Singleton fails
	 */
	private static Throwable initFailureCause;

	/**
	 * Throws NoAspectBoundException, with the static initializer's failure as cause, when no
	 * instance could be created.
	 */
	public static DependencyAspect aspectOf() {
		if (ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException(
					"com.proyecto.android.commons.core.application.injection.DependencyAspect",
					initFailureCause);
		}
		return ajc$perSingletonInstance;
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	/**
	 * Initialize the aspect instance
	 */
	private static void postClinit() {

		DependencyAspect.ajc$perSingletonInstance = new DependencyAspect();
	}

	static {
		try {
			// A failure is recorded rather than thrown, so the class still loads and aspectOf can
			// report the cause.
			postClinit();
		} catch (Throwable anything) {
			initFailureCause = anything;
		}
	}

}
